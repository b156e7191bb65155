package result;

/** Stand-in for the face SDK's per-face attributes (vendor SDK): the gender the callers read. */
public class FaceAttribute {
    public enum Gender { Male, Female }

    public Gender gender;
}
