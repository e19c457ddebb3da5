/*
 * Turns a plain action into a tag consumer. It receives every tag and runs the action only for its
 * own element's tag, compared by exact string equality.
 */
package ir.tapsell.mediation.billboard

/**
 * Runs action when its relay gives elementTag.
 */
class ElementTagAction(
    private val elementTag: String,
    private val action: () -> Unit
) : (String) -> Unit {
    override fun invoke(tag: String) {
        if (tag == elementTag) action()
    }
}

/**
 * All these aliases name the same class, so every element event kind shares one matching rule.
 */
typealias ElementAppearAction = ElementTagAction
typealias ElementDisappearAction = ElementTagAction
typealias ElementClickAction = ElementTagAction
typealias ElementRemoveAction = ElementTagAction
typealias ElementClearAction = ElementTagAction
