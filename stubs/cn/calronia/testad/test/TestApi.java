// Stand-in for the test ad service's SDK: entry point that only records initialisation.
package cn.calronia.testad.test;

public class TestApi {

    private static final TestApi INSTANCE = new TestApi();

    private boolean init = false;

    private TestApi() {
    }

    public static TestApi getInstance() {
        return INSTANCE;
    }

    public void initSdk() {
        init = true;
    }

    public boolean isInit() {
        return init;
    }
}
