/*
 * Orders File objects by name with String.compareTo, so the order is lexicographic and
 * case-sensitive; equal or null names are settled before compareTo runs.
 */
package app.editor2;

import java.io.File;
import java.util.Comparator;

public final class FileNameComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        Comparable name = ((File) obj).getName();
        String name2 = ((File) obj2).getName();
        return name == name2 ? 0 : name == null ? -1 : name2 == null ? 1 : name.compareTo(name2);
    }
}
