/*
 * Loads the Jib worker implementation in its own classloader from a given classpath and returns it
 * as the API type, reusing it until the classpath signature changes; the external module exposes
 * this loader as a Mill worker.
 */
package mill.jib.docker

import mill._
import mill.api.Ctx
import mill.define.{ExternalModule, Worker}

class JibDockerWorker {

  private var jibDockerInstanceCache = Option.empty[(Long, java.net.URLClassLoader, mill.jib.docker.api.JibDockerWorkerApi)]

  def bridge(classpath: Agg[os.Path])(implicit
    ctx: Ctx
  ): mill.jib.docker.api.JibDockerWorkerApi = {
    // Sums each path's string hash plus its mtime, so rewriting any jar changes the signature and
    // forces a reload.
    val classloaderSig = classpath.map(p => p.toString().hashCode + os.mtime(p)).sum
    jibDockerInstanceCache match {
      case Some((sig, _, bridge)) if sig == classloaderSig =>
        bridge
      case _ =>
        val toolsClassPath = classpath.map(_.toIO.toURI().toURL()).toVector
        ctx.log.debug(s"Loading classes from\n${toolsClassPath.mkString("\n")}")

        val cl = mill.api.ClassLoader.create(toolsClassPath, getClass().getClassLoader())

        val bridge = cl
          .loadClass("mill.jib.docker.worker.JibDockerWorkerImpl")
          .getDeclaredConstructor()
          .newInstance()
          .asInstanceOf[mill.jib.docker.api.JibDockerWorkerApi]
        // Closes the previous loader only after the new bridge has loaded, so a failed load leaves
        // the old cache in place.
        jibDockerInstanceCache.foreach(_._2.close())
        // cache the classloader - but only for the same classpath
        jibDockerInstanceCache = Some((classloaderSig, cl, bridge))
        bridge
    }
  }
}

/**
 * Jib container image build tool module.
 */
object JibDockerWorkerApi extends ExternalModule {
  def jibDockerWorker: Worker[JibDockerWorker] = T.worker {
    new JibDockerWorker()
  }

  lazy val millDiscover: mill.define.Discover[this.type] = mill.define.Discover[this.type]
}
