// Stand-in for fastjson's JSON facade under its obfuscated name: hands on to com.alibaba.fastjson.JSON.
package com.alibaba.fastjson;

public abstract class a_2 extends JSON {
}
