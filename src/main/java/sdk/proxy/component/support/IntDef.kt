/*
 * Source-only meta-annotation listing allowed int values, optionally as flags.
 */
package sdk.proxy.component.support

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.ANNOTATION_CLASS)
internal annotation class IntDef(
    val flag: Boolean = false,
    val value: IntArray = []
)
