// Stand-in for AndroidX core PathParser (androidx.core.graphics.PathParser): only the members this app calls.
package androidx.core.graphics;

/** Path data parsing. */
public final class PathParser {
    private PathParser() {}

    /** One command of path data and its numbers. */
    public static class PathDataNode {
        public char mType;
        public float[] mParams;

        public PathDataNode(char type, float[] params) {
            this.mType = type;
            this.mParams = params;
        }

        public PathDataNode(PathDataNode n) {
            this.mType = n.mType;
            this.mParams = n.mParams.clone();
        }
    }
}
