/*
 * Shared stateless callback that does nothing when invoked and returns Unit.
 */
package app.ui.main.device

object EmptyAction : Function0<Unit> {
    override fun invoke() {}
}
