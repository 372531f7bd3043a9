/*
 * Adapts a java.io.File to the StorageFile interface: path, size, listing, creation, renaming,
 * deletion and stream operations all delegate to the wrapped File. Listed children and the parent
 * come back through StorageFile.fromFile, while newly created files and directories come back as
 * new LocalFileNode instances. Most failures are reported as File reports them, as false or null,
 * while opening streams and creating files can throw.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocalFileNode extends StorageFile {
    public File file;

    public LocalFileNode(File file) {
        this.file = file;
        storageType = StorageType.FILE;
    }

    @Override
    public long getLastModified() {
        return file.lastModified();
    }

    @Override
    public long getSize() {
        return file.length();
    }

    @Override
    public StorageFile[] listFiles() {
        return listFilesFiltered(null);
    }

    @Override
    public boolean mkdirs() {
        return file.mkdirs();
    }

    /**
     * Moves the file into destDir and keeps its own name, so /a/x.txt with destDir /b becomes
     * /b/x.txt.
     */
    @Override
    public boolean renameTo(String destDir) {
        return renameFileTo(new File(destDir, file.getName()).getAbsolutePath());
    }

    /**
     * Returns null when this node is not a directory. If the child already exists, createNewFile
     * returns false, and a node is returned only when returnIfExists is set. createFile passes
     * false, so an existing name yields null.
     */
    public StorageFile createChildFile(String name, boolean returnIfExists) throws IOException {
        if (!file.isDirectory()) return null;
        File child = new File(file, name);
        if (child.createNewFile() || returnIfExists) return new LocalFileNode(child);

        return null;
    }

    public File getFile() {
        return file;
    }

    public StorageFile[] listFilesFiltered(StorageFile.Stub mask) {
        // File.listFiles gives null when this is not a directory or cannot be read, and that null
        // is passed on.
        File[] list = file.listFiles();
        if (list == null) return null;
        final List<StorageFile> res = new ArrayList<>(list.length);
        for (File temp : list) {
            StorageFile child = StorageFile.fromFile(temp);
            if (mask != null) {
                throw null;
            }
            res.add(child);
        }
        return res.toArray(new StorageFile[res.size()]);
    }

    public boolean renameFileTo(String newFileName) {
        final File dest = new File(newFileName);
        return file.renameTo(dest);
    }

    @Override
    public boolean canRead() {
        return file.canRead();
    }

    @Override
    public boolean canWrite() {
        return file.canWrite();
    }

    @Override
    public boolean equals(Object o) {
        // A node also equals a bare File with the same path. hashCode uses the File's hash, so
        // node-to-node comparisons stay consistent with it.
        if (o instanceof LocalFileNode) {
            return file.equals(((LocalFileNode) o).file);
        }
        if (o instanceof File) {
            return file.equals(o);
        }
        return false;
    }

    @Override
    public StorageFile createDirectory(String name) {
        File child = new File(file, name);
        // An already existing path also counts as success, so calling this twice returns a node
        // both times.
        if (child.mkdirs() || child.exists()) return new LocalFileNode(child);
        return null;
    }

    @Override
    public int hashCode() {
        return file.hashCode();
    }

    @Override
    public StorageFile createFile(String name) throws IOException {
        return createChildFile(name, false);
    }

    @Override
    public boolean delete() {
        return delete(false);
    }

    @Override
    public boolean delete(boolean recursive) {
        // A missing file reports false. Recursive deletion is judged by whether the path still
        // exists afterwards. Without recursion, a non-empty directory stays and File.delete
        // returns false.
        if (!file.exists()) return false;
        if (file.isDirectory() && recursive) {
            StorageFile.deleteRecursively(this);
            return !file.exists();
        } else {
            return file.delete();
        }
    }

    @Override
    public boolean exists() {
        return file.exists();
    }

    @Override
    public FileInputStream openInputStream(Context context) throws FileNotFoundException {
        // A local file needs no Context, so the argument is ignored.
        return new FileInputStream(file);
    }

    @Override
    public String getName() {
        return file.getName();
    }

    @Override
    public FileOutputStream openOutputStream(Context context) throws FileNotFoundException {
        return new FileOutputStream(file);
    }

    @Override
    public StorageFile getParentFile() {
        File parent = file.getParentFile();
        if (parent == null)
            return null;
        return StorageFile.fromFile(parent);
    }

    @Override
    public String getPath() {
        return file.getAbsolutePath();
    }

    @Override
    public String getDisplayPath() {
        return getPath();
    }

    @Override
    public Uri getUri() {
        // Builds a file URI from the absolute path.
        return Uri.fromFile(new File(getPath()));
    }

    @Override
    public boolean isDirectory() {
        return file.isDirectory();
    }

    @Override
    public boolean isHidden() {
        return file.isHidden();
    }
}
