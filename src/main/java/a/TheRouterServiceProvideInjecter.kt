/*
 * Registers every generated service provider with the router's injector, runs every activity's
 * @Autowired injector on an object, adds every provider's flow tasks to the startup graph and
 * fills the default route map plus one hand-written route. Each method only calls its generated
 * counterparts in a fixed order and keeps no state of its own, so a new provider, injector or
 * route map has to be added to each list it belongs in, or it is not registered here.
 */
package a

import android.content.Context
import com.therouter.TheRouter
import com.therouter.flow.Digraph

/**
 * What TheRouter's Gradle plugin writes into the router library at build time, which the Maven
 * build has to hold itself: it hands the generated route maps, flow tasks, service providers and
 * @Autowired injectors of this package and the features to TheRouter. TheRouter calls these
 * members from TheRouter.init (started by its content provider) and TheRouter.inject.
 */
object TheRouterServiceProvideInjecter {

    @JvmField
    var asm = true

    @JvmStatic
    fun trojan() {
        // Every provider goes to the one injector from TheRouter.routerInject, in the listed
        // order, and each line builds a fresh provider instance.
        val inject = TheRouter.routerInject
        // Each part's service provider is added here as it comes into the build:
        // inject.privateAddInterceptor(ServiceProvider__TheRouter__<n>())
        inject.privateAddInterceptor(ServiceProvider__TheRouter__853865914())
        inject.privateAddInterceptor(ServiceProvider__TheRouter__1101801429())
        inject.privateAddInterceptor(ServiceProvider__TheRouter__1920761619())
        inject.privateAddInterceptor(ServiceProvider__TheRouter__2055545938())
        inject.privateAddInterceptor(ServiceProvider__TheRouter__1911974269())
        inject.privateAddInterceptor(ServiceProvider__TheRouter__391732416())
        inject.privateAddInterceptor(ServiceProvider__TheRouter__1667265966())
        inject.privateAddInterceptor(ServiceProvider__TheRouter__1627193093())
        inject.privateAddInterceptor(ServiceProvider__TheRouter__1214189119())
        inject.privateAddInterceptor(ServiceProvider__TheRouter__2013057890())
    }

    /**
     * obj goes to all five injectors whatever its type, so which fields get filled depends on
     * those injectors and not on any check here.
     */
    @JvmStatic
    fun autowiredInject(obj: Any) {
        // <Activity>__TheRouter__Autowired.autowiredInject(obj) for each activity with @Autowired extras
        com.cs.bd.web.WebActivity__TheRouter__Autowired.autowiredInject(obj)
        com.cs.bd.intro.IntroActivity__TheRouter__Autowired.autowiredInject(obj)
        com.cs.bd.genderSwap.GenderSwapActivity__TheRouter__Autowired.autowiredInject(obj)
        com.cs.bd.oldface.FaceAnalyzeActivity__TheRouter__Autowired.autowiredInject(obj)
        com.cs.bd.youngFace.YoungFaceAnalyzeActivity__TheRouter__Autowired.autowiredInject(obj)
    }

    /**
     * Each provider adds its tasks to the same digraph, in the same provider order as trojan. The
     * providers are called by class name here, not through the instances that trojan made.
     */
    @JvmStatic
    fun addFlowTask(context: Context, digraph: Digraph) {
        // ServiceProvider__TheRouter__<n>.addFlowTask(context, digraph) for each part's flow tasks
        ServiceProvider__TheRouter__853865914.addFlowTask(context, digraph)
        ServiceProvider__TheRouter__1101801429.addFlowTask(context, digraph)
        ServiceProvider__TheRouter__1920761619.addFlowTask(context, digraph)
        ServiceProvider__TheRouter__2055545938.addFlowTask(context, digraph)
        ServiceProvider__TheRouter__1911974269.addFlowTask(context, digraph)
        ServiceProvider__TheRouter__391732416.addFlowTask(context, digraph)
        ServiceProvider__TheRouter__1667265966.addFlowTask(context, digraph)
        ServiceProvider__TheRouter__1627193093.addFlowTask(context, digraph)
        ServiceProvider__TheRouter__1214189119.addFlowTask(context, digraph)
        ServiceProvider__TheRouter__2013057890.addFlowTask(context, digraph)
    }

    /**
     * The route map suffixes differ from the provider suffixes: 1214189119 and 2013057890 appear
     * in both lists, while the rest appear in only one. The hand-written route is added after all
     * generated maps.
     */
    @JvmStatic
    fun initDefaultRouteMap() {
        RouterMap__TheRouter__1195169203.addRoute()
        RouterMap__TheRouter__1214189119.addRoute()
        RouterMap__TheRouter__1330922437.addRoute()
        RouterMap__TheRouter__1862317623.addRoute()
        RouterMap__TheRouter__2013057890.addRoute()
        RouterMap__TheRouter__2055545938.addRoute()
        RouterMap__TheRouter__573378381.addRoute()
        // The intro sends non-organic users with the buy-home flag to feature/homeBuy, which no
        // route map names: it is the home page, which shows each user the items the code gives them.
        com.therouter.router.addRouteItem(com.therouter.router.RouteItem("feature/homeBuy", "com.cs.bd.letuya.main.MainActivity", "", "home"))
    }
}
