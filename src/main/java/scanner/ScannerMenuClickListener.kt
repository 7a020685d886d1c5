package scanner

import android.view.MenuItem
import android.widget.PopupMenu
import com.quasavan.imagetextreader.imagetranslation.ImageScannerActivity

/**
 * The scanner's popup menus, told apart by index. 0, language_menu: the chosen language is
 * checked, and the checked item is the language the play button speaks in.
 */
class ScannerMenuClickListener(
    activity: ImageScannerActivity,
    private val index: Int
) : PopupMenu.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (index) {
            0 -> item.isChecked = true
        }
        return true
    }
}
