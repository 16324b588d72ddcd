package com.obdezo.tv.festival

/**
 * FestivalDetailFragment's related-posts row is the same row as vrat katha's.
 */
typealias RelatedPostAdapter = com.obdezo.tv.vratkatha.VratKathaRelatedPostAdapter
