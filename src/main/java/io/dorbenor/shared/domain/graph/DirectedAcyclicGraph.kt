/*
 * Keeps a set of vertices and, for each vertex, the set of vertices it depends on. Dependencies
 * must be added with addVertex before addEdges names them, and both getters return copies.
 */
package io.dorbenor.shared.domain.graph

class DirectedAcyclicGraph<T> {
    val vertices: Set<T>
        get() = verticesSet.toSet()
    val dependentEdges: Map<T, Set<T>>
        get() = dependentEdgeMap.toMap()

    private val dependentEdgeMap: MutableMap<T, Set<T>> = mutableMapOf()
    private val verticesSet: MutableSet<T> = mutableSetOf()

    fun addVertex(obj: T) {
        verticesSet.add(obj)
    }

    /**
     * Replaces any earlier dependency set for obj. Only the dependencies must already be vertices,
     * not obj itself.
     */
    fun addEdges(obj: T, dependencies: Set<T>) {
        if (!verticesSet.containsAll(dependencies)) {
            throw IllegalArgumentException("Vertex not found!")
        }
        dependentEdgeMap[obj] = dependencies
    }
}
