import $ivy.`mill.jib:mill-jib-docker:0.1.0`
import mill._
import mill.jib.docker.{JibDockerWorker, JibDockerWorkerApi}

def bridgeClass = T {
  val jar = os.Path(classOf[JibDockerWorker].getProtectionDomain().getCodeSource().getLocation().toURI())
  JibDockerWorkerApi.jibDockerWorker().bridge(Agg(jar)).getClass().getName()
}
