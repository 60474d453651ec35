package data;

/**
 * One row of table Pixmap: an image used by image layers, stored as encoded bytes (type 2 =
 * WebP). projectId is -1 while no saved project uses it.
 */
public final class Pixmap {
    public int id;
    public int type;
    public int projectId;
    public byte[] bytes;
}
