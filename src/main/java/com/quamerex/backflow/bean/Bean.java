package com.quamerex.backflow.bean;

import java.io.Serializable;

/** 可序列化实体父类(单个实体) */
public class Bean implements Serializable {

}
