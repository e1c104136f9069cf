/*
 * Orders a DirectedAcyclicGraph's vertices so that each vertex comes after its dependencies, using
 * depth-first recursion over one snapshot of the edge map. The result list and the visited set are
 * instance fields shared by the recursive calls, so they carry over between calls on the same
 * instance.
 */
package io.dorbenor.shared.domain.graph

class GraphTraversal<T>(private val graph: DirectedAcyclicGraph<T>) {
    private val sortedList: MutableList<T> = mutableListOf()
    private val visitedVerticesSet: MutableSet<T> = mutableSetOf()

    fun topologicalSort(): List<T> {
        if (graph.dependentEdges.isEmpty()) return emptyList()

        val dependencies = graph.dependentEdges
        graph.vertices.forEach { sort(it,dependencies) }

        return sortedList
    }

    private fun sort(vertex: T, dependenciesMap: Map<T, Set<T>>) {
        if (vertex in sortedList) return

        // Only vertices with registered edges are added to the result
        val dependencies = dependenciesMap[vertex] ?: return
        dependencies.forEach { dependency ->
            visitedVerticesSet.add(vertex)
            // For example, with edges A→{B} and B→{A}, sort(A) marks A and recurses into B. It
            // then marks B, finds A already marked and throws IllegalArgumentException.
            require(dependency !in visitedVerticesSet) { "Cyclic dependency detected!" }
            sort(dependency, dependenciesMap)
        }
        sortedList.add(vertex)
        visitedVerticesSet.clear()
    }
}
