package com.obdezo.tv.fragment

/** A post's tag has the same JSON shape (id, title, slug) as its category. */
typealias TagsItem = CategoriesItem
