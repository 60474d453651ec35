package data;

/**
 * One row of table ProjectPixmap: links a project to a pixmap its layers use.
 */
public final class ProjectPixmap {
    public int projectId;
    public int pixmapId;
}
