package countries

/** The row's tap listener; type 0 selects the location. */
typealias CountryItemClickListener = listeners.FavouriteClickListener
