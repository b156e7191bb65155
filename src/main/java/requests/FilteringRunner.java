/*
 * Request wrapper that narrows another Request's runner to the tests the Filter accepts. getRunner
 * applies the filter to the wrapped runner in place. If no tests remain, it returns a runner that
 * reports the problem instead of throwing.
 */
package requests;

import org.junit.internal.runners.ErrorReportingRunner;
import org.junit.runner.Request;
import org.junit.runner.Runner;
import org.junit.runner.manipulation.Filter;
import org.junit.runner.manipulation.NoTestsRemainException;

public final class FilteringRunner extends Request {
    // 字段：被封装的原始Runner
    public final Request runner;
    // 字段：测试过滤器
    public final Filter filter;

    // 构造函数：初始化过滤Runner，绑定原始Runner和过滤器
    public FilteringRunner(Request runner, Filter filter) {
        this.runner = runner;
        this.filter = filter;
    }

    @Override
    public final Runner getRunner() {
        // 局部变量：当前过滤器
        Filter currentFilter = filter;
        // Kept in a local so the error text can name it, e.g. "No tests found matching <filter
        // description> from <request toString>".
        Request baseRunner = runner;
        // Only NoTestsRemainException, thrown when the filter removes every test, is turned into
        // an error runner; any other exception propagates.
        try {
            // 内部变量：从原始Runner获取具体执行器
            Runner concreteRunner = baseRunner.getRunner();
            // 调用Filter的apply方法，应用过滤条件
            currentFilter.apply(concreteRunner);  // 参数：被过滤的具体Runner
            return concreteRunner;               // 返回过滤后的Runner
        } catch (NoTestsRemainException ex) {
            // 异常处理：没有匹配的测试时构造错误信息
            Exception error = new Exception(
                String.format("No tests found matching %s from %s",
                    currentFilter.describe(), baseRunner.toString())
            );
            // 返回错误Runner
            return new ErrorReportingRunner(
                Filter.class,  // 报告错误的类
                error          // 错误信息
            );
        }
    }
}
