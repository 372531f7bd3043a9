/*
 * Classifies a file path into a category, first by the top-level part of the MIME type that
 * Android's MimeTypeMap reports for its extension, and otherwise by matching the extension against
 * each constant's own list. Unknown and Hidden carry no extensions, so the list scan never returns
 * them; Unknown is the result when nothing matches.
 */
package unnamed;

import android.webkit.MimeTypeMap;

public enum FileType {
    Unknown,
    Photo("jpeg", "jpe", "gif", "jpg", "tiff", "tif", "png", "bmp", "wdp", "jxr", "hdp", "ico", "nef", "srw", "cr2"),
    Video("mkv", "wm", "m1v", "m2v", "m4v", "wmv", "asf", "mov", "mp4", "3g2", "3gp", "mp4v", "avi", "pyv", "3gpp", "3gp2", "mpeg", "mpg", "mpe", "flv", "divx"),
    Music("qcp", "wav", "mp3", "m4r", "m4a", "aac", "amr", "wma", "3g2", "3gp", "mp4", "wm", "asf", "3gpp", "3gp2", "mpa", "adt", "adts", "pya", "ogg"),
    Text("txt"),
    PDF("pdf", "lpdf"),
    Code("html", "htm", "cs", "py", "rb", "sh", "cpp", "m", "mm", "h", "c", "js", "php", "aspx", "jsp", "java", "asp", "gcode", "fs", "html5", "swift", "p", "pl", "xml", "xsd", "rpy", "src", "nupkg", "cpp", "rss", "wiki", "re", "jsc", "lua", "prl", "gs", "groovy", "d", "mk", "gradle", "go", "cmake", "vba", "phs", "ps1", "makefile", "a", "hh"),
    Archive("zip", "rar", "7z", "gz", "tar", "pak", "zipx", "cab", "cfx", "sfx", "z", "bz2", "a", "ar", "tar"),
    Documents("doc", "docx", "dot", "dotx", "xls", "xlsx", "odt", "ods", "odp"),
    Book("epub","mobi","fb2","cbz","cbr","cb7","cbt","cba"),
    Hidden;

    public final String[] extensions;

    FileType(String... extensions) {
        this.extensions = extensions;
    }

    static public FileType fromFileName(final String fullPath) {
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(LogUtils.getExtension(fullPath));
        if (mime != null) {
            int pos = mime.indexOf('/');
            // Keeps only the top-level type, e.g. audio/mpeg becomes audio; any top-level type
            // other than the four below falls through to the extension scan.
            if (pos >= 0) mime = mime.substring(0, pos);

            if (mime.equalsIgnoreCase("audio"))
                return FileType.Music;
            if (mime.equalsIgnoreCase("video"))
                return FileType.Video;
            if (mime.equalsIgnoreCase("image"))
                return FileType.Photo;
            if (mime.equalsIgnoreCase("text"))
                return FileType.Text;
        }

        // Constants are tried in declaration order, so an extension listed twice goes to the
        // earlier one: 3gp to Video rather than Music, and a to Code rather than Archive.
        for (FileType category : FileType.values()) {
            if (category.matchesExtension(fullPath)) return category;
        }

        return Unknown;
    }

    public Boolean matchesExtension(final String name) {
        if (name == null) return Boolean.FALSE;
        // A constant declared without arguments gets an empty varargs array, which is rejected
        // here.
        if (extensions == null || extensions.length == 0) return Boolean.FALSE;

        String ext = LogUtils.getExtension(name);
        if ("".equals(ext)) return Boolean.FALSE;

        for (String array_extension : extensions)
            if (array_extension.equalsIgnoreCase(ext)) return Boolean.TRUE;

        return Boolean.FALSE;
    }
}
