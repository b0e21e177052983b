/*
 * Data binding for the main screen that keeps six view-model fields observed and copies their
 * values into the title, status icon, subtitle, rootFrame height and footer message. Each field
 * change sets its own bit in mDirtyFlags; requestRebind later runs executeBindings, which takes
 * the bits under the lock and runs only the sections whose masks they hit. The included loading
 * layout receives the same lifecycle owner, view model and invalidation, and is flushed at the end
 * of every pass. Clicks on the title and status icon come back through ClickListener to onClicked.
 */
package app.databinding

import android.content.res.ColorStateList
import android.os.Build
import android.util.SparseIntArray
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.databinding.ViewDataBinding
import app.binding.TextViewBindings as TextViewBindingAdapter
import app.databinding.LoadingViewBinding as ViewLoadingBinding
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import app.adapters.BindingAdapters
import app.listener.ClickListener
import com.brivara.android.BR
import com.brivara.android.R
import com.brivara.android.screens.main.view.InfoMessageState
import com.brivara.android.screens.main.viewmodel.MainViewModel

/**
 * Binds MainViewModel to the main screen. Slots 0–5 of `os` come from layout tags, 6 is the
 * included view_loading, and 7–10 come from sViewsWithIds. The 6 passed on is the number of
 * observed field slots, 0–5, used in onFieldChange.
 */
class MainBindingImpl private constructor(
  bindingComponent: DataBindingComponent,
  view: View,
  os: Array<Any?>
): MainBinding(bindingComponent, view, 6,
    os[5] as FrameLayout,
    os[10] as FrameLayout,
    os[9] as NestedScrollView,
    os[3] as TextView, os[2] as ImageView, os[4] as TextView,
    os[7] as Toolbar, os[8] as AppCompatImageView,
    os[1] as TextView),ClickListener.ClickCallback {
  /**
   * Pending-change bits: 1 currentHop, 2 infoMessageState, 4 infoMessageVisible, 8 connecting, 16
   * connected, 32 timerText, 64 view model, 128 full refresh.
   */
  private var mDirtyFlags : Long = -1

  /**
   * init calls invalidateAll, which applies !!, so construction throws if slot 6 holds no binding.
   */
  val viewLoading : ViewLoadingBinding?

  private val callback1 : View.OnClickListener
  /**
   * Both callbacks report to onClicked with their own id, 1 or 2.
   */
  private val callback2 : View.OnClickListener

  /**
   * 11 is the slot count of os, indexes 0 to 10; sIncludes and sViewsWithIds say which view or
   * included binding fills each slot.
   */
  constructor(bindingComponent: DataBindingComponent, view: View) : this(bindingComponent, view,
      mapBindings(bindingComponent, view, 11, sIncludes, sViewsWithIds))

  /**
   * Once views are mapped their layout tags are cleared, and the root is tagged with this binding.
   */
  init {
    this.rootFrame.setTag(null)
    this.titleText.setTag(null)
    this.statusIcon.setTag(null)
    this.subtitleText.setTag(null)
    val constraintRoot : ConstraintLayout = os[0] as ConstraintLayout
    constraintRoot.setTag(null)
    // The included binding that sIncludes builds for slot 6.
    this.viewLoading = os[6] as ViewLoadingBinding?
    setContainedBinding(this.viewLoading)
    this.footerText.setTag(null)
    view.setTag(R.id.dataBinding, this)
    // Ids 1 and 2 are the ones onClick switches on. callback1 is set on statusIcon and callback2
    // on titleText.
    this.callback1 = ClickListener(this, 1)
    this.callback2 = ClickListener(this, 2)
    // Sets only bit 128, which every mask includes, so the first pass runs every section.
    invalidateAll()
  }

  override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
    super.setLifecycleOwner(lifecycleOwner)
    // The included binding gets the same owner, so its LiveData observers follow the same
    // lifecycle.
    this.viewLoading!!.setLifecycleOwner(lifecycleOwner)
  }

  /**
   * Replacing the model re-runs every section and, through the 0xc0 section, passes the model to
   * the included binding.
   */
  override fun setViewModel(viewModel: MainViewModel?) {
    // Stored before the bit is set, so the pass requested below reads the new model.
    this.viewModel = viewModel
    synchronized(this) {
        // Bit 64 is in every field mask, so a new view model re-reads and re-registers every
        // field.
        this.mDirtyFlags = this.mDirtyFlags or 64
    }
    notifyPropertyChanged(6)
    // Schedules the pass; nothing is bound synchronously here.
    super@MainBindingImpl.requestRebind()
  }

  /**
   * Clicks that arrive before a view model is set are ignored.
   */
  override fun onClicked(sourceId: Int, callbackArg: View) {
    // Ids 1 and 2 both run onStatusClick, so the icon and the title act alike.
    when (sourceId) {
      1 -> {
        // Copied once so the null check and the call use the same reference.
        val localViewModel : MainViewModel? = this.viewModel
        if (localViewModel != null) {
          localViewModel.onStatusClick()
        }
      }
      2 -> {
        val localViewModel : MainViewModel? = this.viewModel
        if (localViewModel != null) {
          localViewModel.onStatusClick()
        }
      }
    }
  }

  override fun invalidateAll() {
    synchronized(this) {
        // Assigned rather than OR-ed, since bit 128 already covers every section.
        this.mDirtyFlags = 128
    }
    // The included layout is invalidated too, so its own next pass rebinds everything.
    this.viewLoading!!.invalidateAll()
    super@MainBindingImpl.requestRebind()
  }

  override fun hasPendingBindings(): Boolean {
    synchronized(this) {
      if (mDirtyFlags != 0L) {
        return true
      }
    }
    // Pending work in the included layout counts as pending here too.
    if (viewLoading!!.hasPendingBindings()) {
      return true
    }
    return false
  }

  /**
   * localFieldId is the slot given to updateRegistration or updateLiveDataRegistration, and slot n
   * sets bit 1 shl n. Returning true requests a rebind.
   */
  override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
    // Example: a whole-object change in slot 3, the connecting LiveData, sets bit 8 and runs the
    // 0xc8 sections.
    when (localFieldId) {
    0 -> {
      // The cast matches the type registered for that slot in executeBindings.
      return onChangeViewModelCurrentHop(`object` as ObservableInt?, fieldId)
    }
    1 -> {
      return onChangeViewModelInfoMessageState(`object` as LiveData<*>?, fieldId)
    }
    2 -> {
      return onChangeViewModelInfoMessageVisible(`object` as ObservableBoolean?,fieldId)
    }
    3 -> {
      return onChangeViewModelConnecting(`object` as LiveData<*>?, fieldId)
    }
    4 -> {
      return onChangeViewModelConnected(`object` as ObservableBoolean?, fieldId)
    }
    5 -> {
      return onChangeViewModelTimerText(`object` as ObservableField<*>?, fieldId)
    }
    }
    return false
  }

  /**
   * Only BR._all marks the field dirty; any other fieldId returns false and causes no rebind.
   */
  private fun onChangeViewModelCurrentHop(ViewModelCurrentHop: ObservableInt?, fieldId: Int): Boolean {
    if (fieldId == BR._all) {
      synchronized(this) {
          this.mDirtyFlags = this.mDirtyFlags or 1
      }
      return true
    }
    return false
  }

  private fun onChangeViewModelInfoMessageState(ViewModelInfoMessageState: LiveData<*>?, fieldId: Int): Boolean {
    if (fieldId == BR._all) {
      synchronized(this) {
          this.mDirtyFlags = this.mDirtyFlags or 2
      }
      return true
    }
    return false
  }

  private fun onChangeViewModelInfoMessageVisible(ViewModelInfoMessageVisible: ObservableBoolean?, fieldId: Int): Boolean {
    if (fieldId == BR._all) {
      synchronized(this) {
          this.mDirtyFlags = this.mDirtyFlags or 4
      }
      return true
    }
    return false
  }

  private fun onChangeViewModelConnecting(ViewModelConnecting: LiveData<*>?, fieldId: Int): Boolean {
    if (fieldId == BR._all) {
      synchronized(this) {
          this.mDirtyFlags = this.mDirtyFlags or 8
      }
      return true
    }
    return false
  }

  private fun onChangeViewModelConnected(ViewModelConnected: ObservableBoolean?, fieldId: Int): Boolean {
    if (fieldId == BR._all) {
      synchronized(this) {
          this.mDirtyFlags = this.mDirtyFlags or 16
      }
      return true
    }
    return false
  }

  private fun onChangeViewModelTimerText(ViewModelTimerText: ObservableField<*>?, fieldId: Int): Boolean {
    if (fieldId == BR._all) {
      synchronized(this) {
          this.mDirtyFlags = this.mDirtyFlags or 32
      }
      return true
    }
    return false
  }

  /**
   * The flags are copied and cleared under the lock, so changes that arrive during binding set
   * fresh bits for the next pass instead of being lost.
   */
  override fun executeBindings() {
    var dirtyFlags : Long = 0
    synchronized(this) {
      dirtyFlags = this.mDirtyFlags
      this.mDirtyFlags = 0
    }
    // Locals start at their no-data values; a section that does not run leaves them unused, since
    // each write below sits under the same mask as its read.
    var localSubChange21 : Boolean = false

    // false until read, so an absent isConnected field tints the icon neutralDark.
    var localConnected : Boolean = false
    var localColor27 : Int = 0
    // Read once, so every section of a pass sees the same view model.
    val localViewModel : MainViewModel? = this.viewModel

    var localCurrentHop : Int = 0

    var localInfoMessageState : InfoMessageState? = null

    var localInfoMessageVisible : Boolean = false

    // Boxed, so a missing value stays null until safeUnbox turns it into false.
    var localConnecting : Boolean? = null

    var localTimerText : String? = null

    var currentHopViewRootFrameLayoutParamsHeightInt1 : Int = 0

    var localViewModelCurrentHopInt : ObservableInt? = null

    var localViewModelInfoMessageState : LiveData<InfoMessageState>? = null

    var localViewModelInfoMessageVisible : ObservableBoolean? = null

    var localViewModelConnecting : LiveData<Boolean>? = null

    var localViewModelConnected : ObservableBoolean? = null

    var localViewModelTimerText : ObservableField<String>? = null

    var currentHopViewRootFrameLayoutParamsHeightFloat : Float = 0f

    // Each section runs when its own bit, the view-model bit or the full-refresh bit is set, e.g.
    // 0xc1 = 128 | 64 | 1.
    if ((dirtyFlags and 0xc1L) != 0L) {

        if (localViewModel != null) {
          // read viewModel.currentHop
          localViewModelCurrentHopInt = localViewModel.currentHop
        }
        // Registering the current observable, or null, replaces the listener held on a previous
        // view model's field.
        updateRegistration(0, localViewModelCurrentHopInt)

        // With no view model or no field the hop reads 0, which picks the single-hop height.
        localCurrentHop = localViewModelCurrentHopInt?.get() ?: 0


        // Example: currentHop 2 is not 0, so the multi-hop dimension is used and bit 256 is added
        // to the local flags.
        val localCurrentHopprocess0Boolean0Boolean: Boolean = localCurrentHop == 0
        // Bits 256 to 2048 are only added to the local copy; no later mask tests them.
        if ((dirtyFlags and 0xc1L) != 0L) {
          if (localCurrentHopprocess0Boolean0Boolean) {
            dirtyFlags = dirtyFlags or 512
          }
          else {
            dirtyFlags = dirtyFlags or 256
          }
        }

        if (localCurrentHopprocess0Boolean0Boolean) {
          // getDimension returns pixels as a float, already scaled for the screen density.
          currentHopViewRootFrameLayoutParamsHeightFloat = this.rootFrame.getResources().getDimension(R.dimen.spacing_vl_bottom_sheet_single)
          // Truncated to whole pixels, e.g. 180.6 becomes 180.
          currentHopViewRootFrameLayoutParamsHeightInt1 = currentHopViewRootFrameLayoutParamsHeightFloat.toInt()
        } else {
          currentHopViewRootFrameLayoutParamsHeightFloat = this.rootFrame.getResources().getDimension(R.dimen.spacing_vl_bottom_sheet_multi)
          currentHopViewRootFrameLayoutParamsHeightInt1 = currentHopViewRootFrameLayoutParamsHeightFloat.toInt()
        }

    }

    if ((dirtyFlags and 0xc2L) != 0L) {

        if (localViewModel != null) {
          // read viewModel.infoMessageState
          localViewModelInfoMessageState = localViewModel.infoMessageState
        }
        // Slot 1 now observes this LiveData, or nothing when it is null; a later value change sets
        // bit 2.
        updateLiveDataRegistration(1, localViewModelInfoMessageState)


        // getValue is null before the LiveData is first set.
        if (localViewModelInfoMessageState != null) {
          // read viewModel.infoMessageState.getValue()
          localInfoMessageState = localViewModelInfoMessageState.getValue()
        }

    }

    // 0xc4 is bit 4, infoMessageVisible, plus the view-model and full-refresh bits.
    if ((dirtyFlags and 0xc4L) != 0L) {

        if (localViewModel != null) {
          // read viewModel.infoMessageVisible
          localViewModelInfoMessageVisible = localViewModel.infoMessageVisible
        }
        // Slot 2; a later change to this ObservableBoolean sets bit 4.
        updateRegistration(2, localViewModelInfoMessageVisible)


        if (localViewModelInfoMessageVisible != null) {
          // read viewModel.infoMessageVisible.get()
          localInfoMessageVisible = localViewModelInfoMessageVisible.get()
        }

    }

    // observeConnecting is called on every pass that runs this section; if it returns a different
    // LiveData, slot 3 moves to that one.
    if ((dirtyFlags and 0xc8L) != 0L) {

        if (localViewModel != null) {
          // read viewModel.observeConnecting()
          localViewModelConnecting = localViewModel.observeConnecting()
        }
        updateLiveDataRegistration(3, localViewModelConnecting)


        // A null value keeps localConnecting null, which later unboxes to false and leaves the
        // icon enabled.
        if (localViewModelConnecting != null) {
          // read viewModel.observeConnecting().getValue()
          localConnecting = localViewModelConnecting.getValue()
        }

    }

    // 0xd0 is 128 | 64 | 16: full refresh, a new view model or an isConnected change.
    if ((dirtyFlags and 0xd0L) != 0L) {

        if (localViewModel != null) {
          // read viewModel.isConnected
          localViewModelConnected = localViewModel.isConnected
        }
        updateRegistration(4, localViewModelConnected)


        if (localViewModelConnected != null) {
          // read viewModel.isConnected.get()
          localConnected = localViewModelConnected.get()
        }


        // The inner test repeats the outer mask, so it always holds here.
        if ((dirtyFlags and 0xd0L) != 0L) {
          if (localConnected) {
            dirtyFlags = dirtyFlags or 2048
          }
          else {
            dirtyFlags = dirtyFlags or 1024
          }
        }

        // Example: connected true picks primaryMain for the icon tint; false or an absent field
        // picks neutralDark.
        if (localConnected) {
          localColor27 = ViewDataBinding.getColorFromResource(this.statusIcon, R.color.primaryMain)
        } else {
          localColor27 = ViewDataBinding.getColorFromResource(this.statusIcon, R.color.neutralDark)
        }
    }
    // 0xe0 is 128 | 64 | 32, where 32 is the timer-text bit.
    if ((dirtyFlags and 0xe0L) != 0L) {

      if (localViewModel != null) {
        // read viewModel.timerText
        localViewModelTimerText = localViewModel.timerText
      }
      // Slot 5; a later change to this ObservableField sets bit 32.
      updateRegistration(5, localViewModelTimerText)


      // A null field or view model leaves localTimerText null, which hides the subtitle below.
      if (localViewModelTimerText != null) {
        // read viewModel.timerText.get()
        localTimerText = localViewModelTimerText.get()
      }


      // The subtitle is visible exactly when the timer text is non-null.
      localSubChange21 = localTimerText != null


    }

    if ((dirtyFlags and 0xc1L) != 0L) {

      // Uses the height from the first section, which ran under this same 0xc1 mask in this pass.
      val currentHopViewRootLayoutParams : ViewGroup.LayoutParams = this.rootFrame.getLayoutParams()

      currentHopViewRootLayoutParams.height = currentHopViewRootFrameLayoutParamsHeightInt1
      // Writing the params back through setLayoutParams makes the view lay out again with the new
      // height.
      this.rootFrame.setLayoutParams(currentHopViewRootLayoutParams)
    }
    // Listeners are attached only on a full refresh; they read the view model at click time, so a
    // new view model needs no re-attach.
    if ((dirtyFlags and 0x80L) != 0L) {

      this.titleText.setOnClickListener(this.callback2)
      this.statusIcon.setOnClickListener(this.callback1)
    }


    if ((dirtyFlags and 0xc8L) != 0L) {

      // A null LiveData value unboxes to false, so the icon is disabled only while connecting.
      this.statusIcon.setEnabled(!ViewDataBinding.safeUnbox(localConnecting))
    }
    if ((dirtyFlags and 0xd0L) != 0L) {
        // setImageTintList exists from API 21; older devices keep the default tint.
        if (Build.VERSION.SDK_INT >= 21) {
          // ColorStateList.valueOf gives one colour for every state of the icon.
          this.statusIcon.setImageTintList(ColorStateList.valueOf(localColor27))
        }
    }
    if ((dirtyFlags and 0xe0L) != 0L) {

      // Goes through the equal-text check in TextViewBindings, so an unchanged timer string is not
      // set again.
      TextViewBindingAdapter.setText(this.subtitleText, localTimerText)
      BindingAdapters.setVisible(this.subtitleText, localSubChange21)
    }
    // The view model is passed down whenever it changes or a full refresh runs.
    if ((dirtyFlags and 0xc0L) != 0L) {

      // Passed down whenever bit 64 or 128 is set, null included.
      this.viewLoading!!.setViewModel(localViewModel)
    }
    if ((dirtyFlags and 0xc4L) != 0L) {

      // Visibility follows infoMessageVisible and is false when the field or the view model is
      // absent.
      BindingAdapters.setVisible(this.footerText, localInfoMessageVisible)
    }
    // This section runs after the 0xc4 one, so when both bits are set the visibility test below
    // sees the visibility bound in this same pass.
    if ((dirtyFlags and 0xc2L) != 0L) {

      val footerTextViewRoot : TextView = this.footerText

      // no state yet, or a visible footer showing nothing, leaves the footer untouched
      if (localInfoMessageState != null && !(localInfoMessageState == InfoMessageState.NONE && footerTextViewRoot.getVisibility() == View.VISIBLE)) {

          // The null state was ruled out by the condition above.
          when (localInfoMessageState!!) {
            // Each listed state writes its own text; a state not listed keeps whatever text the
            // footer already shows, though the background is still reset below.
            InfoMessageState.NONE -> {
              // Reached only while the footer is not VISIBLE, so clearing the text never blanks a
              // footer that is on screen.
              footerTextViewRoot.setText("")
            }
            InfoMessageState.DISCONNECT_SINGLE_HOP -> {
              footerTextViewRoot.setText(footerTextViewRoot.getResources().getText(R.string.disconnected_due_to_singlehop))
            }
            InfoMessageState.DISCONNECT_MULTI_HOPE -> {
              footerTextViewRoot.setText(footerTextViewRoot.getResources().getText(R.string.disconnected_due_to_multihop))
            }
            InfoMessageState.PURCHASE_SUCCESS -> {
              footerTextViewRoot.setText(footerTextViewRoot.getResources().getText(R.string.purchase_success_message))
            }
            InfoMessageState.PURCHASE_FAILURE -> {
              footerTextViewRoot.setText(footerTextViewRoot.getResources().getText(R.string.purchase_error_message))
              footerTextViewRoot.setBackgroundColor(ContextCompat.getColor(footerTextViewRoot.getContext(), R.color.mainScreenInfoMessageErrorColor))
            }
            else -> {
            }
          }
          // The error colour is used only for PURCHASE_FAILURE; every other state resets to the
          // normal colour.
          footerTextViewRoot.setBackgroundColor(ContextCompat.getColor(footerTextViewRoot.getContext(), if (localInfoMessageState != InfoMessageState.PURCHASE_FAILURE) R.color.mainScreenInfoMessageColor else R.color.mainScreenInfoMessageErrorColor))
      }
    }
    // The included layout is flushed in the same pass, so both bindings show the same state.
    ViewDataBinding.executeBindingsOn(this.viewLoading!!)
  }

  /**
   * Static layout maps shared by every instance; mapBindings uses them to fill os.
   */
  companion object {
    private val sIncludes : ViewDataBinding.IncludedLayouts
    private val sViewsWithIds : SparseIntArray
    init {
        // 11 slots, matching the count passed to mapBindings.
        sIncludes = ViewDataBinding.IncludedLayouts(11)
        // view_loading is included in the root layout (slot 0) and maps to slot 6, matching os[6].
        sIncludes.setIncludes(0, arrayOf<String>("view_loading"), intArrayOf(6), intArrayOf(R.layout.view_loading))
        sViewsWithIds = SparseIntArray()
        // Views without expressions get slots 7–10, which the constructor casts from `os`.
        sViewsWithIds.put(R.id.toolbar, 7)
        sViewsWithIds.put(R.id.toolbarLogo, 8)
        sViewsWithIds.put(R.id.bottomSheetContainerScroll, 9)
        sViewsWithIds.put(R.id.bottomSheetContainer, 10)
    }
  }
}
