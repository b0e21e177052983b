package binding

import androidx.databinding.DataBindingComponent

/** The app's default data-binding component; every binding adapter it uses is static. */
class BindingMapper : DataBindingComponent
