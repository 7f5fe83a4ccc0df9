// Stands for the minified name of the type of ComposeUiNode.SetCompositeKeyHash,
// `ComposeUiNode.(Int) -> Unit` (ComposeUiNode is internal to the library, so the node is typed
// Any? here).
package D0

/** A setter of a layout node's compound key hash. */
typealias h_2 = (Any?, Int) -> Unit
