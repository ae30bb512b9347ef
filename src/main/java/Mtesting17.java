class Mtesting17
{
    public static void main(String[] args)
    {
        // The whole program runs from this frame; main does nothing more.
        new NewFrame();
    }
}
