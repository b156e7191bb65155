package dilute;

import java.util.List;

public final class SingleItemStrategy extends DiluteStrategy {
    public SingleItemStrategy(List checks) {
        super(checks);
    }
}
