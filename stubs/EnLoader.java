// Stand-in for EnLoader, the suite's loader menu: another program, not part of this project.
// It only prints on one line the values that a returning program hands back to it, and ends.
class EnLoader
{
    public static void main(String[] args)
    {
        String app = args.length > 0 ? args[0] : "";
        System.out.println("EnLoader: app=" + app + " lvl=" + System.getProperty("lvl") + " case=" + System.getProperty("case")
                + " page=" + System.getProperty("page") + " choice=" + System.getProperty("choice")
                + " fromwhereLoader=" + System.getProperty("fromwhereLoader") + " usr=" + System.getProperty("usr"));
    }
}
