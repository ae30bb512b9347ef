/*
 * relaunches the EnLoader class in a new JVM on the same class path, passing the values as system
 * properties and the app's simple name as its argument, then ends this program
 */
import java.io.File;

class AppLauncher
{
    //starts the loader menu with the values it gave, then ends this program
    public static void returnToEnLoaderAndExit(Class<?> app, int level, int case1, int page, int choice, int fromwhereLoader, int userId) throws Exception
    {
        try
        {
            // the java launcher of the runtime running now, so the loader starts on the same Java
            String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
            ProcessBuilder loader = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
                    "-Dlvl=" + level, "-Dcase=" + case1, "-Dpage=" + page, "-Dchoice=" + choice,
                    "-DfromwhereLoader=" + fromwhereLoader, "-Dusr=" + userId,
                    "EnLoader", app.getSimpleName());
            // the loader shares this program's console for input and output
            loader.inheritIO();
            loader.start();
        }
        finally
        {
            // in finally so this program ends even when starting the loader fails
            System.exit(0);
        }
    }
}
