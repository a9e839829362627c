package my.talnodor.paths;

/**
 * Plain holder pairing a path with whether it is a directory.
 */
public class PathEntry {
    public boolean isDirectory;
    public String path;

    public PathEntry(boolean isDirectory, String path) {
        this.isDirectory=isDirectory;
        this.path=path;
    }
}
