/*
 * Checks that JibDockerWorker.bridge reuses one instance while the classpath files keep the same
 * signature, whatever their order, and builds a new instance once a file's modification time
 * changes.
 */
package mill.jib.docker

import mill._
import org.junit.Assert._
import org.junit.Test

class JibDockerWorkerTest {

  @Test def bridgeIsKeptUntilTheSignatureChanges(): Unit = {
    val dir = os.temp.dir()
    // Two empty files in one temp dir serve as classpath entries.
    val (a, b) = (os.temp(dir = dir), os.temp(dir = dir))
    implicit val ctx: mill.api.Ctx = new mill.api.Ctx(
      Vector(), () => dir, mill.util.DummyLogger, dir, Map(), _ => None, mill.api.DummyTestReporter, dir
    )
    val worker = new JibDockerWorker()
    val first = worker.bridge(Agg(a, b))
    assertEquals("mill.jib.docker.worker.JibDockerWorkerImpl", first.getClass().getName())
    // the sum ignores classpath order
    assertSame(first, worker.bridge(Agg(b, a)))
    // Moving a's mtime forward 5000 ms changes the signature, so even the original order yields a
    // fresh instance.
    os.mtime.set(a, os.mtime(a) + 5000)
    assertNotSame(first, worker.bridge(Agg(a, b)))
  }
}
