/*
 * Declares the marker trait that the worker implementation class extends.
 */
package mill.jib.docker.api

trait JibDockerWorkerApi
