package data.model;

import java.io.Serializable;

/**
 * 可序列化数据类
 * 实现Serializable接口，支持数据传输和存储
 */
public class SerializableData implements Serializable {

}
