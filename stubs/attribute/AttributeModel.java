/*
 * A bare holder whose classifier starts null and is assigned nowhere in this class.
 */
package attribute;

import java.util.Map;

/** Stand-in for the face SDK's attribute classifier (vendor SDK); never loaded without a licence. */
public class AttributeModel {
    public interface Classifier {
        void run(Map<Integer, Object> outputs, Object[] inputs);
    }

    public Classifier classifier;
}
