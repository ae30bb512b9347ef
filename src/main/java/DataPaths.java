import java.io.File;

class DataPaths
{
    //the file at relativePath under the folder the program runs in, its missing folders made
    public static File getDataFile(String relativePath)
    {
        File dataFile = new File(relativePath);
        dataFile.getAbsoluteFile().getParentFile().mkdirs();
        return dataFile;
    }
}
