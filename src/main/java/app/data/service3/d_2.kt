package app.data.service3

/**
 * Both parents share the simple name a_2 but live in different packages.
 */
interface d_2<out R> : a_2<R>, a8.a_2<R>
