/*
 * Holds the implementation class that the worker bridge is expected to return.
 */
package mill.jib.docker.worker

class JibDockerWorkerImpl extends mill.jib.docker.api.JibDockerWorkerApi
