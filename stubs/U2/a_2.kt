// Stands for the minified name of an annotation of the kotlin package on auth/AuthManager (by its
// KDoc, which sends multi-account callers to AccountStore, most likely kotlin.Deprecated); only the
// name survived minifying, not its arguments, so it takes none here.
package U2

/** Marks a class whose callers should move to another API. */
@MustBeDocumented
@Target(AnnotationTarget.CLASS)
annotation class a_2
