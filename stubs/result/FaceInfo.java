package result;

import abtest.stats.AbConfigAdapter;

/** Stand-in for the face SDK's per-face result (vendor SDK): landmark points and Euler angles. */
public class FaceInfo {
    public float[] points;
    public AbConfigAdapter angles;
}
