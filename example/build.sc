import $ivy.`mill.jib:mill-jib-docker:0.1.0`
import mill._
import mill.jib.docker.{JibDockerWorker, JibDockerWorkerApi}

// Bridges to the worker in the plug-in's own jar and returns its class name.
def bridgeClass = T {
  val jar = os.Path(classOf[JibDockerWorker].getProtectionDomain().getCodeSource().getLocation().toURI())
  JibDockerWorkerApi.jibDockerWorker().bridge(Agg(jar)).getClass().getName()
}
