package com.almenex.traval.entity;

import java.io.Serializable;

public class QueryOrderDetailEntity extends Order implements Serializable {
}
