/*
 * One callback the rate dialog's host implements to handle exit.
 */
package uit.quocnguyen.ledbannerpreview.listeners

interface OnRateDialogActionListener {
    fun onExit()
}
