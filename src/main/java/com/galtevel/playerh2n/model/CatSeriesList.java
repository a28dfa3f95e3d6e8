/*
 * Gson holder for a series list under the JSON key "category".
 */
package com.galtevel.playerh2n.model;

import java.util.List;

public class CatSeriesList {
    public List<CatSeries> category;
}
