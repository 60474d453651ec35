package app.editor2

/**
 * A bitmap mesh for Canvas.drawBitmapMesh: width x height cells, verts holding the
 * (width + 1) * (height + 1) x,y pairs row by row.
 */
class MeshData(@JvmField val width: Int, @JvmField val height: Int, @JvmField val verts: FloatArray)
