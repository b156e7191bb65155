package junit.framework;

/**
 * Callbacks for when a test starts and ends, and when it records an error or a failure.
 */
public interface ll1lI1l11ll11
{
    void addError(Test test, Throwable e);

    void addFailure(Test test, AssertionFailedError e);

    void endTest(Test test);

    void startTest(Test test);
}
