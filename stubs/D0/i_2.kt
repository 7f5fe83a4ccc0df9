// Stands for the minified name of the type of ComposeUiNode.Constructor, `() -> ComposeUiNode`
// (ComposeUiNode is internal to the library, so the node is typed Any? here).
package D0

/** A layout-node factory. */
typealias i_2 = () -> Any?
