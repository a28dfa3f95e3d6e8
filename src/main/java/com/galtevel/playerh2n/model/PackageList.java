/*
 * Gson-style wrapper whose bouquets array becomes the list of Package entities.
 */
package com.galtevel.playerh2n.model;

import java.util.List;

public class PackageList {
    public List<Package> bouquets;
}
