package app.data.service3

/**
 * Declared out T, so b_2<Sub> is usable wherever b_2<Super> is.
 */
interface b_2<out T> : c
