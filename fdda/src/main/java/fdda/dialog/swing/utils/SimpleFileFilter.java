package fdda.dialog.swing.utils;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Accepts folders and the files with one extension, given without the dot.
 */
public class SimpleFileFilter extends FileFilter {

    private String extension;

    public SimpleFileFilter(String extension) {
        this.extension = extension;
    }

    public boolean accept(File f) {
        return f.isDirectory() || f.getName().toLowerCase().endsWith("." + extension.toLowerCase());
    }

    public String getDescription() {
        return "*." + extension;
    }
}
