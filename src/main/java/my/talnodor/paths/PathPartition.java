package my.talnodor.paths;

import java.util.ArrayList;
import java.util.Collection;

import my.talnodor.common.io.FileUtils;

/**
 * Splits paths in one pass: those FileUtils treats as directory paths go to matched and all others
 * to others, each list keeping the input order.
 */
public class PathPartition {
    public ArrayList<String> others=new ArrayList<String>();
    public ArrayList<String> matched=new ArrayList<String>();

    public PathPartition(Collection<String> paths) {
        for (String path : paths) {
            if (FileUtils.isDirectoryPath(path))
                matched.add(path);
            else
                others.add(path);
        }
    }
}
