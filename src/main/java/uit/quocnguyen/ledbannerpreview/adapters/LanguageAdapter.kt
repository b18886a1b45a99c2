/*
 * Lists language names in a RecyclerView and marks one selected row with a check drawable at the
 * end of its text. The selection lives in currentLanguagePosition, which starts at 0. A tap sets
 * it and rebinds every row.
 */
package uit.quocnguyen.ledbannerpreview.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import uit.quocnguyen.ledbannerpreview.R

class LanguageAdapter(val countryNames: List<String>) :
    RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder>() {

    var currentLanguagePosition: Int = 0

    fun updateCurrentLanguagePosition(currentLanguagePosition: Int) {
        this.currentLanguagePosition = currentLanguagePosition
        // Rebinding every row is needed because both the previously marked row and the newly
        // chosen row must be redrawn.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.language_item, parent, false)
        return LanguageViewHolder(view)
    }

    override fun getItemCount(): Int {
        return countryNames.size
    }

    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
        // The listener is replaced on every bind, so each tap selects the position this holder was
        // last bound to.
        holder.itemView.setOnClickListener {
            updateCurrentLanguagePosition(position)
        }
        holder.bind(countryNames[position], currentLanguagePosition)
    }

    class LanguageViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val tvLanguage = view.findViewById<TextView>(R.id.tvLanguage)

        fun bind(countryName: String, currentLanguagePosition: Int) {
            tvLanguage.text = countryName
            // Example: tapping row 2 sets the selection to 2 and triggers a rebind. After that,
            // only the holder at adapter position 2 gets the ic_verified drawable.
            if (adapterPosition == currentLanguagePosition) {
                tvLanguage.setCompoundDrawablesWithIntrinsicBounds(
                    null, null,
                    itemView.resources.getDrawable(R.drawable.ic_verified, null),
                    null
                )
            } else {
                // Holders are recycled, so a row that is not selected must clear any check mark
                // left over from the row it showed before.
                tvLanguage.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    null,
                    null
                )
            }
        }
    }

}
