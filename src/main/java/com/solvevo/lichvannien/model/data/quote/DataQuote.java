package com.solvevo.lichvannien.model.data.quote;

import java.util.List;

/**
 * One element of assets/danhngon.json, read with Gson.
 */
public class DataQuote {
    private List<String> listDn;

    public List<String> getListDn() {
        return listDn;
    }
}
