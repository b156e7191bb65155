package requests;

import org.junit.internal.builders.AllDefaultPossibilitiesBuilder;
import org.junit.internal.builders.SuiteMethodBuilder;
import org.junit.runner.Runner;
import requests.RunnerBuilder;

/**
 * 类：为指定测试类创建Runner
 * 功能：
 * 1. 通过默认构建器为测试类生成Runner
 * 2. 可选地不对该测试类使用suite方法构建Runner
 */
public final class ClassRunnerProvider extends LazyRunner {
    /**
     * The inner builders read testClass and allowSelfRun through the enclosing instance.
     */
    public final Class<?> testClass;
    public final boolean allowSelfRun;

    public ClassRunnerProvider(Class<?> testClass, boolean allowSelfRun) {
        this.testClass = testClass;
        this.allowSelfRun = allowSelfRun;
    }


    /**
     * This is the default builder chain with only the suite-method step replaced. Returning null
     * there passes the class to the later builders.
     */
    public final class ClassRunnerBuilder extends AllDefaultPossibilitiesBuilder {
        @Override
        public final RunnerBuilder suiteMethodBuilder() {
            return new SkippingBuilder();
        }
    }

    @Override
    public final Runner createRunner() {
        // safeRunnerForClass turns build errors into an error-reporting runner rather than
        // throwing.
        return new ClassRunnerBuilder().safeRunnerForClass(testClass);
    }

    /**
     * 定制的suite方法构建器：重写runnerForClass方法
     * 核心作用：不允许时，不用suite方法为该测试类构建Runner
     */
    public final class SkippingBuilder extends SuiteMethodBuilder {
        @Override
        public final Runner runnerForClass(Class<?> clazz) throws Throwable {
            // 核心判断条件：
            // 1. 是被执行的测试类（clazz == testClass）
            // 2. 且不允许自身运行（allowSelfRun == false）
            // 返回：跳过用suite方法创建该类的Runner
            if (clazz == testClass && !allowSelfRun) {
                return null; // 返回null，交由其他构建器处理
            }
            // Other classes, and testClass when allowSelfRun is true, still use their suite()
            // method.
            return super.runnerForClass(clazz); // 创建其他类的Runner
        }
    }
}
