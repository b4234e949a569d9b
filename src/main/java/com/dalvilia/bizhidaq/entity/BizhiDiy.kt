/*
 * Persists one image path through LitePal, empty unless a path is given.
 */
package com.dalvilia.bizhidaq.entity

import org.litepal.crud.LitePalSupport

class BizhiDiy(var imgPath: String = ""): LitePalSupport()
