/*
 * Gson holder for a category list under the JSON key "category".
 */
package com.galtevel.playerh2n.model;

import java.util.List;

public class CatList {
    public List<Cat> category;
}
